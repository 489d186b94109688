package com.obdario.lovekeeper.model;

/**
 * One row of a list selection dialog: the code sent to the server and the label shown.
 */
public class SelectionItem {
    private final String id;
    private final String name;

    public SelectionItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
