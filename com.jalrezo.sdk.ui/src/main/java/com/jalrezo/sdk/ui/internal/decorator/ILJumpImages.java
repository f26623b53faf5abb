package com.jalrezo.sdk.ui.internal.decorator;

/**
 * This interface holds the image keys for the images used by the 
 * Long Jump decorator
 */
public interface ILJumpImages
{
    /**
     * Keys are paths relative to icons/, passed to LongJumpUIPlugin.getImageDescriptor.
     */
    public static final String IMG_OVR_SERVER_RESOURCE  = "ovr/server_resource.gif"; //$NON-NLS-1$
    public static final String IMG_OVR_NEW_RESOURCE     = "ovr/new_resource.gif"; //$NON-NLS-1$
}
