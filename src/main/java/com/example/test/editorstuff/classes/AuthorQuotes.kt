package com.example.test.editorstuff.classes

/**
 * A quote's text, posted as a sticky event to open the editor with it.
 */
class AuthorQuotes {
    var quotes: String? = null
}
