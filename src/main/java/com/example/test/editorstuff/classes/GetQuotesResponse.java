package com.example.test.editorstuff.classes;

import java.util.ArrayList;

/**
 * What the quotes request returns: the quotes of a category in statusData, or no statusData and a message.
 */
public class GetQuotesResponse {
    public ArrayList<Quotes> statusData;
    public String message;
}
