package com.jalrezo.sdk.server.connection;

import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;

import java.util.Hashtable;
import java.util.Map;

public class JalreZoServerConnectionFactory {

	/**
	 * One connection per project, keyed by the project's equals and hashCode. Hashtable rejects
	 * null keys, so both methods check for null first.
	 */
	private static Map<ILJumpProject, ILJumpServerConnection> connections = new Hashtable<>();

	/**
	 * Returns an existing or a new instance of the server connection
	 * associated with the project.
	 *
	 * @param project JalreZo project
	 */
	public static ILJumpServerConnection getConnection(ILJumpProject project) {
		if (project == null) {
			return null;
		}

		ILJumpServerConnection connection = connections.get(project);
		// Created on the first request and reused until removeConnection drops it.
		if (connection == null) {
			connection = new JalreZoServerConnection(project);
			connections.put(project, connection);
		}
		return connection;
	}

	/**
	 * Removes connection instance for the project
	 * @param project JalreZo project
	 */
	public static void removeConnection(ILJumpProject project) {
		if (project == null) {
			return;
		}
		connections.remove(project);
	}
}
