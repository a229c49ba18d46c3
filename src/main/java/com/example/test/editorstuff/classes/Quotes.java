package com.example.test.editorstuff.classes;

/**
 * A quote of a category, as the quotes request returns it.
 */
public class Quotes {
    public String quotes;
}
