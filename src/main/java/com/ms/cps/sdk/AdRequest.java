/*
 * Collects ad request options in an OptionMap keyed by AdRequestOptionConstant values, building
 * them through a Builder. The Builder writes typed values under those keys. build stamps a random
 * UUID as the request id, and the request constructor then copies the builder's map. buildUpon
 * seeds a new builder from an existing request so the request can be changed and rebuilt. Pairs
 * from set live in one HashMap stored under a single key, and that map is replaced by a copy on
 * every write.
 */
package com.ms.cps.sdk;

import com.ms.cps.common.util.StringChecker;
import com.ms.cps.core.option.OptionMap;

import java.util.HashMap;

public class AdRequest {

    /**
     * Filled once in the constructor. It is read by pid and, within this package, through
     * getOption.
     */
    private final OptionMap mOptions;

    private AdRequest(Builder builder) {
        // Holds a copy of the builder's map, so further builder calls leave requests already built
        // alone.
        mOptions = OptionMap.create();
        mOptions.putAll(builder.mOption);
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * The new builder starts from this request's options. Its build call stamps a fresh unique id,
     * so the rebuilt request never keeps this one's id.
     */
    public Builder buildUpon(){
        return new Builder(this);
    }

    OptionMap getOption() {
        return mOptions;
    }

    /**
     * Casts whatever is stored under OPTION_PLACEMENT_ID, normally the trimmed id written by
     * Builder.pub or merged in through withOption.
     */
    public String pid(   ) {
        return (String) mOptions.get( AdRequestOptionConstant.OPTION_PLACEMENT_ID);
    }

    public static class Builder {
        private final OptionMap mOption = OptionMap.create();

        private Builder(){
        }

        /**
         * Copies every entry, including the old unique id, which build overwrites. The key-value
         * map is shared until the next set call copies it.
         */
        private Builder(AdRequest adRequest){
            this();
            mOption.putAll(adRequest.mOptions);
        }

        public AdRequest build(   ) {
            // A new id on each call: building twice from one builder gives two requests with
            // different ids.
            mOption.put(AdRequestOptionConstant.OPTION_REQUEST_UNIQUE_ID, java.util.UUID.randomUUID().toString());

            return new AdRequest(this);
        }

        public Builder pub(   String id   ) {

            if(StringChecker.isEmpty(id)){
                throw new IllegalArgumentException("id should not be empty!");
            }

            mOption.put( AdRequestOptionConstant.OPTION_PLACEMENT_ID, id.trim());
            // Records that the placement id came from pub rather than from any other source.
            mOption.put( AdRequestOptionConstant.OPTION_MANUAL_SET_PLACEMENT_ID ,true);

            return this;
        }

        public Builder set(   String key, String value   ) {
            if(StringChecker.isEmpty(key) || StringChecker.isEmpty(value)){
                throw new IllegalArgumentException("key/value should not be empty!");
            }

            // Each pair goes into a new copy of the map, which requests built before keep; a
            // repeated key overwrites its earlier value.
            mOption.put( AdRequestOptionConstant.OPTION_KEY_VALUE_MAP, mOption.contains( AdRequestOptionConstant.OPTION_KEY_VALUE_MAP)
                    ? new HashMap<String,String>((HashMap<String,String>) mOption.get( AdRequestOptionConstant.OPTION_KEY_VALUE_MAP))
                    : new HashMap<String,String>());

            ((HashMap<String,String>) mOption.get( AdRequestOptionConstant.OPTION_KEY_VALUE_MAP)).put(key,value);

            return this;
        }

        public Builder testDeviceId(   String id   ) {
            mOption.put( AdRequestOptionConstant.OPTION_TEST_DEVICE_ID,id);
            return this;
        }

        /**
         * Entries are merged at the time of the call. An option whose inner map is null adds
         * nothing.
         */
        public Builder withOption( AdRequestOption option){
            OptionMap innerOption=option.getOption();
            if(innerOption!=null){
                mOption.putAll(innerOption);
            }
            return this;
        }
    }
}
