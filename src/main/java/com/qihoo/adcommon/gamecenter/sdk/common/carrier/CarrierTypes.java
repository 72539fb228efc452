/*
 * Lists mobile carrier kinds; SP_COUNT's ordinal, 4, equals the number of constants before it.
 */
package com.qihoo.adcommon.gamecenter.sdk.common.carrier;

public class CarrierTypes {
    
    public static enum Carrier {
        CHINA_UNICOM,
        CHINA_TELECOM,
        CHINA_MOBILE,
        
        OTHER,
        
        SP_COUNT;
    }

}
