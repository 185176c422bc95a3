/*
 * Holds the listener interface that TemplateAdapter calls with the tapped template; the class
 * itself has no state or methods.
 */
package com.selrirex.mountainsdualframes.collage.adapter;

import com.selrirex.mountainsdualframes.collage.model.TemplateItem;

/** Callbacks of the template list. */
public class TemplateCallbacks {
    public interface OnTemplateClickListener {
        void onTemplateSelected(TemplateItem templateItem);
    }
}
