/*
 * Property test that passes only when every item of the structured selection belongs to a project
 * that has the nature given as the expected value. The receiver, property and args are not used.
 * Items that are neither Java elements nor resources give false, as does a non-structured
 * selection. A CoreException from the nature check, raised for example by a closed project, also
 * gives false. An empty structured selection passes.
 */
package com.jalrezo.sdk.ui.internal.menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class JalreZoPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// JALREZO Project nature
		String nature = (String) expectedValue;

		try {
			ISelection selection = window.getSelectionService().getSelection();
			if (!(selection instanceof IStructuredSelection)) {
				return false;
			}

			List<IProject> projects = new ArrayList<IProject>();
			for (Iterator<?> iter = ((IStructuredSelection) selection).iterator(); iter.hasNext();) {
				IProject project = findProject(iter.next());
				// Null passes the outer test only so that the else branch rejects it. A project
				// already accepted skips the nature check.
				if (project == null || !projects.contains(project)) {
					if (project != null && project.isNatureEnabled(nature)) {
						projects.add(project);
					} else {
						return false;
					}
				}
			}

			return true;
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * Maps a Java element to its workspace project and a resource to its own project. Anything
	 * else gives null, which fails the test.
	 */
	private IProject findProject(Object selected) {
		if (selected instanceof IJavaElement) {
			return ((IJavaElement) selected).getJavaProject().getProject();
		} else if (selected instanceof IResource) {
			return ((IResource) selected).getProject();
		}
		return null;
	}
}
