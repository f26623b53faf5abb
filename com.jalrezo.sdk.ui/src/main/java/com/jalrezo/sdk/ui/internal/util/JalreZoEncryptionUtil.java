package com.jalrezo.sdk.ui.internal.util;

import com.jalrezo.sdk.ui.internal.exceptions.JalreZoEncryptionException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Encrypts and decrypts texts (such as the server password) with a key of their own project. The
 * key is made on first use and kept in the project's persistent property
 * {@link ILJumpResourceProperties#ENCRYPTION_KEY}. Encrypted texts are hex, so they hold no '=' and
 * can be written into the metadata file.
 */
public class JalreZoEncryptionUtil {

	private static final String ALGORITHM = "AES";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final int KEY_SIZE = 128;

	private static final int IV_LENGTH = 12;

	private static final int TAG_LENGTH = 128;

	private static final HexFormat HEX = HexFormat.of();

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * @return the hex form of the random IV followed by the cipher text
	 */
	public static String encrypt(String text, IProject project) throws JalreZoEncryptionException {
		if (text == null) {
			throw new JalreZoEncryptionException("There is no text to encrypt");
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, retrieveKey(project), new GCMParameterSpec(TAG_LENGTH, iv));
			return HEX.formatHex(iv) + HEX.formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		catch (GeneralSecurityException | CoreException e) {
			throw new JalreZoEncryptionException("Error encrypting the text", e);
		}
	}

	/**
	 * Fails for a text that was not encrypted with this project's key.
	 */
	public static String decrypt(String encrypted, IProject project) throws JalreZoEncryptionException {
		if (encrypted == null) {
			throw new JalreZoEncryptionException("There is no text to decrypt");
		}
		try {
			byte[] bytes = HEX.parseHex(encrypted);
			if (bytes.length <= IV_LENGTH) {
				throw new JalreZoEncryptionException("The text is not an encrypted text");
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, retrieveKey(project), new GCMParameterSpec(TAG_LENGTH, bytes, 0, IV_LENGTH));
			return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException | GeneralSecurityException | CoreException e) {
			throw new JalreZoEncryptionException("Error decrypting the text", e);
		}
	}

	private static SecretKey retrieveKey(IProject project) throws CoreException, GeneralSecurityException {
		String key = project.getPersistentProperty(ILJumpResourceProperties.ENCRYPTION_KEY);
		if (key == null) {
			KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
			generator.init(KEY_SIZE, RANDOM);
			key = HEX.formatHex(generator.generateKey().getEncoded());
			project.setPersistentProperty(ILJumpResourceProperties.ENCRYPTION_KEY, key);
		}
		return new SecretKeySpec(HEX.parseHex(key), ALGORITHM);
	}
}
