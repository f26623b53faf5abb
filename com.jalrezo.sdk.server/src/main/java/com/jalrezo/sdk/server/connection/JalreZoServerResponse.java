package com.jalrezo.sdk.server.connection;

import com.jalrezo.sdk.server.common.JalreZoStatusEnum;

import java.util.List;
import java.util.Map;

/**
 * A response object from a remote JalreZo server upon invocation of a
 * service on the remote end.
 *
 * @param <T> returned expected model based on the type of connection
 */
public class JalreZoServerResponse<T> {

	/**
	 * Status of the response (eg: success, authentication error, etc.)
	 */
	private JalreZoStatusEnum status;

	/**
	 * JAXB parsed model based on the parser requested by the user
	 */
	private T model;

	/**
	 * HTTP headers passed from the server within the response;
	 * {@literal null} if none was set or returned
	 */
	private Map<String, List<String>> headers;

	/**
	 * Instantiate status-only response
	 *
	 * @param status response status
	 */
	public JalreZoServerResponse(JalreZoStatusEnum status) {
		// Model and headers stay null for a status-only response.
		this.status = status;
	}

	/**
	 * Instantiate response with status and model
	 *
	 * @param status response status
	 * @param value model value
	 */
	public JalreZoServerResponse(JalreZoStatusEnum status, T value) {
		// The value may be null; resource code checks the model for null before reading it.
		this.status = status;
		this.model = value;
	}

	public JalreZoStatusEnum getStatus() {
		return status;
	}

	public void setStatus(JalreZoStatusEnum status) {
		this.status = status;
	}

	public T getModel() {
		return model;
	}

	public void setModel(T value) {
		this.model = value;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	/**
	 * Stored as given, without copying.
	 */
	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}
}
