/*
 * Adds overlays and a ">" prefix to resources in projects that have the JalreZo nature, based on
 * per-resource attributes stored in the project's JalreZo metadata. A file with no stored object
 * id counts as new. Any other file, and every folder or project, counts as present on the server.
 * These get the ">" prefix when their modification stamp differs from the recorded local
 * timestamp, and a container has the prefix when any of its descendants does. Refreshes are driven
 * from outside through refresh.
 */
package com.jalrezo.sdk.ui.internal.decorator;

import com.jalrezo.sdk.ui.LongJumpUIPlugin;
import com.jalrezo.sdk.ui.internal.resource.JalreZoMetadata;
import com.jalrezo.sdk.ui.internal.server.JalreZoProject;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.ui.IDecoratorManager;

/**
 * This class is responsible for decorating resources that are synchronized with Long Jump.
 */
public class JalreZoResourceDecorator extends LabelProvider implements ILightweightLabelDecorator
{    
    /**
     * Built during class initialization through LongJumpUIPlugin.getImageDescriptor, so the
     * plug-in must already be started, with getDefault non-null, before this class loads.
     */
    private static ImageDescriptor serverResource = new JalreZoCachedImageDescriptor(
            LongJumpUIPlugin.getImageDescriptor( ILJumpImages.IMG_OVR_SERVER_RESOURCE ) );
    
    private static ImageDescriptor newResource = new JalreZoCachedImageDescriptor (
            LongJumpUIPlugin.getImageDescriptor( ILJumpImages.IMG_OVR_NEW_RESOURCE ) );
    
    public JalreZoResourceDecorator()
    {
    }
    
    /**
     * The workbench creates the decorator from its extension id; this returns that instance, or
     * null when the decorator is disabled.
     */
    public static JalreZoResourceDecorator getInstance()
    {
    	IDecoratorManager decoratorManager = LongJumpUIPlugin.getDefault().getWorkbench().getDecoratorManager();
    	return (JalreZoResourceDecorator) decoratorManager.getBaseLabelProvider("com.jalrezo.sdk.ui.JalreZoDecorator");
    }

    public void decorate(Object element, IDecoration decoration)
    {

        try
        {
        	// Elements handed to this decorator must be IResource instances; no other element type
        	// is handled by the cast.
        	IResource resource = (IResource) element;
        	
        	IProject project = resource.getProject();
        	
        	// Only existing resources in projects with the JalreZo nature get decorated; the
        	// exists() checks come before isNatureEnabled.
        	if( project == null || ( !resource.exists() ) || ( !project.exists() ) || 
        			( !project.isNatureEnabled( 
							"com.jalrezo.sdk.ui.internal.JalreZoNature" ) ) )
            {
                return;
            }
            
            // Containers never get the new-resource overlay; they always get the server overlay,
            // plus the prefix if any descendant is dirty.
            if (resource instanceof IContainer)
            {
                decorateContainer((IContainer) resource, decoration);
                return;
            }
            
            // Resources rejected by JalreZoResourceUtil.isUnrecognizedResource get no decoration
            // at all.
            if(JalreZoResourceUtil.isUnrecognizedResource(resource))
            { 
                return;
            }
            
            // Here "existing" means the metadata holds an objectid for the resource's JalreZo
            // path, not merely that the file exists locally.
            if(!isExistingResource(resource))
            {
                decorateNewResource(decoration);
                return;
            }
            decorateExistingResource(resource, decoration);
            
        }  catch (CoreException e)
        {
            // A CoreException, for example from the nature check or from listing a container's
            // members, is logged, and the element is left with no decoration.
            LongJumpUIPlugin.logError( "Error while decorating resource", e );
        }
    }
    
    private void decorateContainer(IContainer container, IDecoration decoration) throws CoreException
    {

        decorateExistingResource(container, decoration);

    }
    
    private void decorateNewResource(IDecoration decoration)
    {

        decoration.addOverlay(newResource);

        decoration.addPrefix(">");

    }

    private void decorateExistingResource(IResource resource, IDecoration decoration) throws CoreException
    {

        decoration.addOverlay(serverResource);
        
        if(isResourceDirty(resource))
        {
            decoration.addPrefix(">");
        }

    }

    @SuppressWarnings("restriction")
	private boolean isExistingResource(IResource resource)
    {
    	// The lookup key is the resource's workspace path converted by toJalreZoPath, the same key
    	// format isResourceDirty uses for its timestamp lookup.
    	String jalrezoPath = JalreZoResourceUtil.toJalreZoPath(resource.getFullPath());

	    String objectId = retrieveMetadata(resource).getResourceAttribute(jalrezoPath,
	    		"objectid" );
	   
    	if(objectId != null)
	    {
	        return true;
	    }else{
	    	return false;
	    }
        
    }

    @SuppressWarnings("restriction")
	private boolean isResourceDirty(IResource resource) throws CoreException
    {
        // Recursive and short-circuiting: it returns true at the first dirty descendant, and an
        // empty container is clean.
        if (resource instanceof IContainer )
        {
            IResource[] members = ((IContainer)resource).members();
            
            for(IResource rsc : members)
            {
                if(isResourceDirty(rsc))
                { 
                    return true;
                }
            }
            
            return false;
        }
        
        if(JalreZoResourceUtil.isUnrecognizedResource(resource))
        {
            return false;
        }
        
        String jalrezoPath = JalreZoResourceUtil.toJalreZoPath(resource.getFullPath()); 

        long timestamp = resource.getModificationStamp();
        
        // NULL_STAMP marks a resource that does not exist, which is treated as clean rather than
        // compared.
        if(timestamp == IResource.NULL_STAMP)
        {
            return false;
        }
        
        // For example, stamp 42 with a stored value of "42" is clean, and stamp 43 is dirty; a
        // missing attribute also counts as dirty, because equals(null) is false.
        return !String.valueOf(timestamp).equals(retrieveMetadata(
        		resource).getResourceAttribute( jalrezoPath, "localModifiedTimestamp") );
    }

    @SuppressWarnings("restriction")
	private JalreZoMetadata retrieveMetadata(IResource resource)
    {
		// Finds the project by Eclipse project name and casts it to the UI-side JalreZoProject to
		// reach its metadata.
		JalreZoProject jalrezoProject = (JalreZoProject) JalreZoResourceUtil.getProject(
				resource.getProject().getName());
		
		if(jalrezoProject == null)
		{ 
            // Callers receive null when no JalreZo project is registered under this project name.
            return null;
        }
		
        return jalrezoProject.getMetadata();
        
    }

    public void refresh(IResource[] resource)
    {
        // Viewers showing any of these resources call decorate again for them; passing an array
        // limits the update to those elements.
        this.fireLabelProviderChanged( new LabelProviderChangedEvent(this, resource));
    }
}
