// Stand-in for kaede's TagView library (me.kaede.tagview; OnTagClickListener, obfuscated as b_2):
// not served by any registry.
package me.kaede.tagview;

/**
 * Told when a tag is clicked.
 */
public interface b_2 {
    void a(d tag, int position);
}
