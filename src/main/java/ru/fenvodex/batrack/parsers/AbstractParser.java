package ru.fenvodex.batrack.parsers;

import org.json.JSONObject;

/**
 * Abstract parser class from Http response to application data models
 */
public abstract class AbstractParser<T> {

    /**
     * Exactly one of these is set by a constructor; the other stays null.
     */
    protected String response;
    protected JSONObject responseJsonObject;

    public AbstractParser(String response) {
        this.response = response;
    }

    public AbstractParser(JSONObject responseJsonObject) {
        this.responseJsonObject = responseJsonObject;
    }

    /**
     * Parce response to application data model
     *
     * @return populated model
     */
    public abstract T parse();
}
