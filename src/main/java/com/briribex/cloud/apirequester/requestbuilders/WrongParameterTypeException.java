/*
 * It is unchecked, so buildRequest can let it pass without a throws clause, and ApiRequester turns
 * it into a null result.
 */
package com.briribex.cloud.apirequester.requestbuilders;

/**
 * A request builder was given a parameter its upload mode does not take, or lacks one it needs.
 */
public class WrongParameterTypeException extends RuntimeException {
    public WrongParameterTypeException(String message) {
        super(message);
    }
}
