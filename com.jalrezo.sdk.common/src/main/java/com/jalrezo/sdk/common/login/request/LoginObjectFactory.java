/*
 * Builds login request elements by putting a user name and password into a login object, nesting
 * it in a platform object and wrapping that through the inherited platform creation method, all
 * from one lazily created factory instance.
 */
package com.jalrezo.sdk.common.login.request;

import jakarta.xml.bind.JAXBElement;

public class LoginObjectFactory extends ObjectFactory {

    private static LoginObjectFactory instance = null;
    public static LoginObjectFactory getInstance(){
        // Created on the first call only; later calls return that same object.
        if(instance==null) {
            instance = new LoginObjectFactory();
        }
        return instance;
    }

    private LoginObjectFactory(){}

    /**
     * Generates JAXBElement&lt;PlatformType&gt; for loginRequest purposes
     */
    public JAXBElement<PlatformType> createLoginRequest(String userName, String password){
        PlatformType platformType = createPlatformType();
        LoginType loginType = createLoginType();
        loginType.setUserName(userName);
        loginType.setPassword(password);
        platformType.setLogin(loginType);
        // The returned element carries the platform object with the login already set.
        return createPlatform(platformType);
    }

}
