/*
 * Builds a new Netty channel pipeline for each channel: HTTP response decoding, chunk aggregation
 * and request encoding, then a proxy handler, a message decoder and a licence encoder, with the
 * caller's handler last. The one handler instance given to the constructor is added to every
 * pipeline built, so every channel made with this factory shares it.
 */
package com.valrinix.license;

import com.valrinix.util.serialisation.Memento;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;

/**
 * A simple HTTP client pipeline for the license requests.
 */
public class HttpPipelineFactory implements ChannelPipelineFactory
{
    private final SimpleChannelUpstreamHandler handler;

    /**
     * Handler names, each built at class load by toXorChars then xorDecode; getPipeline uses all
     * seven, in index order 2, 0, 1, 6, 3, 4, 5.
     */
    private static String[] handlerNames = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };


    public HttpPipelineFactory(SimpleChannelUpstreamHandler handler) {
        this.handler = handler;
    }


    @Override
    public ChannelPipeline getPipeline() throws Exception {
        boolean debug = LicenseException.debugMode;
        final ChannelPipeline pipeline = Channels.pipeline();

        // Upstream events pass the handlers in the order added, so responses are decoded and
        // aggregated to at most 65536 bytes of content before MessageDecoder and the caller's
        // handler see them; downstream writes run the other way, through LicenseEncoder before
        // HttpRequestEncoder.
        pipeline.addLast(handlerNames[2], new HttpResponseDecoder());
        pipeline.addLast(handlerNames[0], new HttpChunkAggregator(65536));
        pipeline.addLast(handlerNames[1], new HttpRequestEncoder());
        pipeline.addLast(handlerNames[6], new HttpProxyHandler());
        pipeline.addLast(handlerNames[3], new MessageDecoder());
        pipeline.addLast(handlerNames[4], new LicenseEncoder());
        pipeline.addLast(handlerNames[5], handler);
        if (debug) {
            // In debug mode every pipeline built increments the shared static Memento.counter.
            Memento.counter++;
        }

        return pipeline;
    }


    /**
     * Flips a lone character with a fixed value; arrays of any other length come back unchanged.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7d;
        }
        return chars;
    }


    /**
     * XORs each character in place with one of five key values picked by index modulo 5, then
     * interns the result so equal names share one String instance.
     */
    private static String xorDecode(final char[] ca) {
        for (int i = 0, l = ca.length; i < l; i++) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 0x35;
                    break;
                case 1:
                    k = 0x59;
                    break;
                case 2:
                    k = 0x69;
                    break;
                case 3:
                    k = 0x0c;
                    break;
                default:
                    k = 0x7d;
                    break;
            }
            ca[i] ^= k;
        }
        return (new String(ca)).intern();
    }
}
