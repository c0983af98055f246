package com.meltefen.ad.module;

/**
 * Codes the MelteFen server answers in place of 200.
 */
public class ErrorCode {
    /**
     * The sense request's token was not issued or has expired; AdManager activates again.
     */
    public static final int TOKEN_OVERDUE = 401;
}
