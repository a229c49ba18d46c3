package com.example.test.editorstuff.classes

/**
 * A tile of a language list: its name, its drawable and the address of its sticker packs.
 */
class Category(var name: String?, var icon: Int, var url: String?)
