/*
 * Checks Result: SUCCESS and ERROR flags, that an error carrying a message equals the ERROR
 * constant, the "message(detail)" form of getFullMessage, and that code 1 counts as neither error
 * nor success.
 */
package com.zaldavan.result;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResultTest {
    @Test
    public void rules() {
        assertTrue(Result.SUCCESS.isSuccess());
        assertFalse(Result.SUCCESS.isError());
        Result error = new Result(Result.ERROR, "x");
        assertTrue(error.isError());
        assertFalse(error.isSuccess());
        // Equality holds despite the added message, while SUCCESS stays unequal.
        assertEquals(Result.ERROR, error);
        assertFalse(error.equals(Result.SUCCESS));
        assertEquals(Result.ERROR.getMessage() + "(x)", error.getFullMessage());
        assertEquals(Result.ERROR.getMessage(), Result.ERROR.getFullMessage());
        Result positive = new Result(1, "partly");
        assertFalse(positive.isError());
        assertFalse(positive.isSuccess());
    }
}
