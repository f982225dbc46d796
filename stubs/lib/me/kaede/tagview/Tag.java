// Stand-in for kaede's TagView library (me.kaede.tagview.Tag): not served by any registry.
package me.kaede.tagview;

/**
 * One tag: its text and look.
 */
public class Tag {
    public String text;
    public int tagTextColor = 0xFFFFFFFF;
    public float tagTextSize = 14f;
    public int layoutColor = 0xFF888888;
    public int layoutColorPress = 0xFF555555;
    public float radius = 4f;
    public float layoutBorderSize;
    public int layoutBorderColor = 0xFF888888;

    public Tag(String text) {
        this.text = text;
    }
}
