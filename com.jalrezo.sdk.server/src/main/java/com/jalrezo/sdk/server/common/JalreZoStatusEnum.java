package com.jalrezo.sdk.server.common;

/**
 * Status of a response from the server.
 */
public enum JalreZoStatusEnum {
	/**
	 * Codes must stay unique, because valueOf(int) returns the first constant whose code matches.
	 */
	INTERNAL_SERVER_ERROR(-1), UNAUTHORIZED(-101), NOT_FOUND(-200), BAD_REQUEST(-400), BAD_REQUEST2(
			-600), SUCCESS(200), CREATE_SUCCEEDED(201), BAD_REQUEST3(400), UNAUTHORIZED2(401), BAD_URL(
			404), METHOD_NOT_ALLOWED(405), UNSUPPORTED_MEDIA_TYPE(415), UNRECOGNIZED(
			600), INTERNAL_ERROR(601), MISMATCH_VERSION(602);

	/**
	 * Code retrieved from the server as part of response stream
	 */
	private int statusCode;

	/**
	 * Detail message of the response status
	 */
	private String detailMessage;

	private JalreZoStatusEnum(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean equals(int code) {
		if (this.statusCode == code) {
			return true;
		}
		return false;
	}

	/**
	 * An unknown code gives UNRECOGNIZED instead of null; for example, 500 maps to UNRECOGNIZED.
	 */
	public static JalreZoStatusEnum valueOf(int code) {
		for (JalreZoStatusEnum statusEnum : values()) {
			if (statusEnum.equals(code)) {
				return statusEnum;
			}
		}
		return UNRECOGNIZED;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	/**
	 * Enum constants are singletons, so this message is shared by every response that carries this
	 * status.
	 */
	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}
}
