/*
 * Texture subclass whose only added behaviour is in the internal-path constructor, which sets
 * Linear min and mag filtering; every other constructor passes its arguments straight to Texture
 * and keeps its default filtering.
 */
package LantaRia.Scene2D;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class MyTexture extends Texture {

    /**
     * Texture(String) resolves the path as an internal file; this is the only constructor that
     * switches on Linear filtering.
     */
    public MyTexture(String internalPath) {
        super(internalPath);
        setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    public MyTexture(FileHandle fileHandle) {
        super(fileHandle);
    }

    public MyTexture(FileHandle fileHandle, boolean useMipMaps) {
        super(fileHandle, useMipMaps);
    }

    public MyTexture(FileHandle fileHandle, Pixmap.Format format, boolean useMipMaps) {
        super(fileHandle, format, useMipMaps);
    }

    public MyTexture(Pixmap pixmap) {
        super(pixmap);
    }

    public MyTexture(Pixmap pixmap, boolean useMipMaps) {
        super(pixmap, useMipMaps);
    }

    public MyTexture(Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
        super(pixmap, format, useMipMaps);
    }

    public MyTexture(int width, int height, Pixmap.Format format) {
        super(width, height, format);
    }

    public MyTexture(TextureData data) {
        super(data);
    }

    /**
     * Protected, so only subclasses and code in this package can wrap an existing GL texture
     * handle.
     */
    protected MyTexture(int glTarget, int glHandle, TextureData data) {
        super(glTarget, glHandle, data);
    }

}
