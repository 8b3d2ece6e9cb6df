/*
 * Integer codes passed as errorCode to AdListener.onAdError. InterstitialAd reports AD_NO_FILL
 * both while InterstitialActivity.showed is set and when the ad has no image URL.
 */
package com.ms.cps.sdk;

public class AdError {

   public final static int SDK_START_UP_ERROR =1;
   public final static int UNKNOWN_ERROR =2;
   public final static int AD_LOADING =3;
   public final static int AD_NO_FILL =4;
   public final static int AD_SDK_ERROR =5;
   public final static int AD_HTTP_ERROR =6;
   public final static int AD_SERVER_ERROR =7;
   public final static int AD_ASSET_ERROR =8;
   public final static int AD_REQUEST_PARAMA_EMPTY =9;

}
