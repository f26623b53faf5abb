package com.jalrezo.sdk.ui.internal.decorator;

import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * Wraps another image descriptor and keeps the image data it loaded, so each overlay is read from
 * the bundle once per zoom level.
 */
public class JalreZoCachedImageDescriptor extends ImageDescriptor
{
    private ImageDescriptor descriptor;

    private Map<Integer, ImageData> imageData = new Hashtable<Integer, ImageData>();

    public JalreZoCachedImageDescriptor(ImageDescriptor descriptor)
    {
        this.descriptor = descriptor;
    }

    @Override
    public ImageData getImageData(int zoom)
    {
        ImageData data = imageData.get(zoom);
        if (data == null)
        {
            data = descriptor.getImageData(zoom);
            // Nothing is kept when the wrapped descriptor has no data for this zoom.
            if (data != null)
            {
                imageData.put(zoom, data);
            }
        }
        return data;
    }
}
