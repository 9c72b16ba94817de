/*
 * Holds a static table, filled once when the class loads, that pairs SEGY header fields with the
 * loader's header fields.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.SegyHeaderField2;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps SEGY header fields to the loader's header fields.
 *
 */
public class ChannelMapping extends SurveyOptions {

    static public Map channelMap = new HashMap();

    static {
        channelMap.put(SegyHeaderField2.FLDR, HeaderField.intHeader188);        
        // CDP maps to itself rather than to a loader header field.
        channelMap.put(SegyHeaderField2.CDP, SegyHeaderField2.CDP);
        channelMap.put(SegyHeaderField2.GX, HeaderField.intHeader180);
        channelMap.put(SegyHeaderField2.GY, HeaderField.intHeader184);
    }
}
