package com.tc.util.tickertoken;

/**
 * The token class the DGC coordinator hands the ticker token manager to learn when a step's work
 * has settled in every group.
 */
public class EnterpriseTickerToken {
}
