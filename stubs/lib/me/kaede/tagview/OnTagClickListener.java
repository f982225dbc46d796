// Stand-in for kaede's TagView library (me.kaede.tagview.OnTagClickListener): not served by any
// registry.
package me.kaede.tagview;

/**
 * Told when a tag is clicked.
 */
public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
