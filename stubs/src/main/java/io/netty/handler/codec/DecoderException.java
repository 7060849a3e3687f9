// Stand-in for Netty: io.netty.handler.codec.DecoderException (netty-codec is not on the classpath), written from the calls of this project; not the real class.
package io.netty.handler.codec;

/** Thrown when bytes read off the wire cannot be turned back into a message. */
public class DecoderException extends RuntimeException {
    public DecoderException(String message) {
        super(message);
    }
}
