package com.selrirex.mountainsdualframes.collage.picker;

/** An entry of the category picker: what it selects, and its title. */
public class CategoryItem {
    private final int actionId;
    private final String title;

    public CategoryItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }
}
