/*
 * A text element with content, spacing, scale, color, gravity, angle and layer that can be
 * parceled and copied. The parcel holds a version int, these fields, and the base item's resource
 * id, file name and source type, with the source type encoded as 1, 2 or 3. The Parcel constructor
 * reads them back in the same order. duplicate builds the copy field by field rather than through
 * a parcel.
 */
package org.syvitro.video.storybeat;

import android.os.Parcel;
import android.os.Parcelable;

import org.syvitro.video.storybeat.ads.BaseItem;
import org.syvitro.video.storybeat.editor.Filter;

public class TextItem extends BaseItem implements Parcelable {
    public static final Creator<TextItem> CREATOR = new ContentParcelCreator();
    private float angle = 0.0f;
    private int color = 0;
    /**
     * A layer of -1 is the default; the parcel carries it through unchanged.
     */
    public int layer = -1;
    private int gravity = 0;
    public Object payload = null;
    private float scale = 1.0f;
    private float spacing = 0.0f;
    private Filter style = null;
    private String text = null;
    private boolean visible = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Version marker: the Parcel constructor reads the fields only when this value is at least
        // 1.
        dest.writeInt(1);
        dest.writeString(this.text);
        dest.writeFloat(this.spacing);
        dest.writeFloat(this.scale);
        dest.writeInt(this.color);
        dest.writeInt(this.gravity);
        dest.writeFloat(this.angle);
        dest.writeInt(this.layer);
        // After its own fields, the item writes the base class state: the resource id, then the
        // file name, then the source type.
        dest.writeInt(getResourceId('t', 744));
        dest.writeString(getFileName("m_ileName01", 'a'));
        // source type is stored as 1, 2 or 3
        dest.writeInt(getSourceType(636, 'n', 'b') == SourceType.RESOURCE ? 1 : getSourceType(636, 'n', 'b') == SourceType.ASSET ? 2 : 3);
    }

    public int getColor(int whatsNew, int capacity, int useCase) {
        return this.color;
    }

    /**
     * The stored gravity is the last argument.
     */
    public void setGravity(boolean q, int newUser, int charSet) {
        this.gravity = charSet;
    }

    public void setText(boolean a, String t, char c, String text) {
        this.text = text;
    }

    public float getSpacing(String a, float t) {
        return this.spacing;
    }

    public int getGravity(boolean whatsNew, int newUser) {
        return this.gravity;
    }

    public String getText(boolean a, String t, char c) {
        return this.text;
    }

    public Filter getStyle() {
        return this.style;
    }

    public float getScale(String a, char v, boolean whatsNew) {
        return this.scale;
    }

    /**
     * The stored color is the last argument.
     */
    public void setColor(int whatsNew, int capacity, int useCase, int charSet) {
        this.color = charSet;
    }

    public void setStyle(Filter filter) {
        this.style = filter;
    }

    /**
     * Reads in exactly the write order. A version int below 1 leaves every field at its default,
     * for example scale 1.0 and layer -1.
     */
    public TextItem(Parcel in) {
        if (in.readInt() >= 1) {
            this.text = in.readString();
            this.spacing = in.readFloat();
            this.scale = in.readFloat();
            this.color = in.readInt();
            this.gravity = in.readInt();
            this.angle = in.readFloat();
            this.layer = in.readInt();
            setResourceId('t', 756, in.readInt());
            setFileName("m_ileName01", 'm', in.readString());
            // Maps 1, 2 and 3 to RESOURCE, ASSET and ONLINE. Any other value leaves the source
            // type as the base class initialized it.
            int ret = in.readInt();
            if (ret == 1) {
                setSourceType(636, 'n', 'n', SourceType.RESOURCE);
            } else if (ret == 2) {
                setSourceType(636, 'n', 'n', SourceType.ASSET);
            } else if (ret == 3) {
                setSourceType(636, 'n', 'n', SourceType.ONLINE);
            }
        }
    }

    public TextItem() {
    }

    /**
     * Builds the copy through setters and direct field writes rather than a parcel round trip, so
     * style and payload are not limited to parcelable data.
     */
    public TextItem duplicate(String a, boolean ns, String oUrl) {
        TextItem copy = new TextItem();
        copy.setStyle(getStyle());
        copy.setFileName("m_ileName01", 'm', getFileName("m_ileName01", 'a'));
        copy.setSourceType(636, 'n', 'n', getSourceType(636, 'n', 'b'));
        copy.text = this.text;
        copy.style = null;
        copy.spacing = this.spacing;
        copy.scale = this.scale;
        copy.color = this.color;
        copy.gravity = this.gravity;
        copy.angle = this.angle;
        copy.layer = this.layer;
        // The payload is copied by reference, so the original and the copy share one object.
        copy.payload = this.payload;
        return copy;
    }
}
