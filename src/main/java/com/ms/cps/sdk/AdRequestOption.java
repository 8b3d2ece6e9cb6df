/*
 * Package-private wrapper around an OptionMap that Builder.withOption merges into a request.
 */
package com.ms.cps.sdk;

import com.ms.cps.core.option.OptionMap;

public class AdRequestOption {
    private final OptionMap mOption;
    AdRequestOption(OptionMap option){
        mOption=option;
    }

    OptionMap getOption(){
        return mOption;
    }
}
