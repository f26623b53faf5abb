/*
 * Reacts to workspace changes in two ways. For a project about to be deleted, it looks up the
 * JalreZo project with the same name and drops its server connection. For a change event, it walks
 * the whole delta tree, collects every affected resource, and asks the registered decorator to
 * recompute labels for all of them in one refresh. The plug-in registers it with the default event
 * mask, so it receives pre-close, pre-delete and post-change events.
 */
package com.jalrezo.sdk.ui.internal.decorator;

import com.jalrezo.sdk.server.connection.ILJumpProject;
import com.jalrezo.sdk.server.connection.JalreZoServerConnectionFactory;
import com.jalrezo.sdk.ui.internal.util.JalreZoResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

/**
 * A class that is responsible for listening to changed resources. 
 * This works in conjunction with JalreZoResourceDecorator to decorate all resources 
 * that are impacted. 
 */
public class JalreZoResourceChangeListener implements IResourceChangeListener
{    
    public void resourceChanged(IResourceChangeEvent event)
    {
        
        IResourceDelta delta = event.getDelta();
        
        // Pre-delete events carry the project as the event resource and no delta, so this case
        // must be handled before the null-delta check below.
        if (event.getType() == IResourceChangeEvent.PRE_DELETE &&
        		event.getResource() instanceof IProject) {
        	
        	ILJumpProject longJumpProject = JalreZoResourceUtil.getProject(
        					event.getResource().getName());
			JalreZoServerConnectionFactory.removeConnection(longJumpProject);
			return;
        }
        
        // Pre-close events and deltas whose root is not CHANGED are ignored; for post-change
        // events the root delta is normally the workspace root marked CHANGED.
        if(delta == null || delta.getKind() != IResourceDelta.CHANGED)
        {
            return;
        }
        
        List<IResource> listOfAffectedResources = new ArrayList<IResource>();

        // The collected list starts with the root's resource and then holds every descendant
        // delta's resource, in depth-first order.
        retrieveAffectedResources(listOfAffectedResources, delta);
        
        // This is null when the decorator is not enabled in the workbench, in which case no labels
        // need refreshing.
        JalreZoResourceDecorator decorator = JalreZoResourceDecorator.getInstance();
        if(decorator == null)
        { 
            return;
        }
        
        // All resources go into a single array so that viewers receive one label-changed event
        // rather than one per resource.
        decorator.refresh(listOfAffectedResources.toArray(new IResource[listOfAffectedResources.size()]));

    }
    
    /**
     * Recurses through getAffectedChildren, which covers added, removed and changed children, so
     * resources that were removed are also collected.
     */
    private void retrieveAffectedResources(List<IResource> listOfAffectedResources, IResourceDelta delta)
    {
        
        IResourceDelta[] affectedResources = delta.getAffectedChildren();
        
        IResource resource = delta.getResource();

        if(resource != null)
        {
            listOfAffectedResources.add(resource);
        }
        
        for(IResourceDelta affectedResource : affectedResources)
        {
            retrieveAffectedResources(listOfAffectedResources, affectedResource);
        }
    }
}
