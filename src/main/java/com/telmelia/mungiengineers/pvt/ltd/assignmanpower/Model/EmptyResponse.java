package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Model;

/**
 * The empty body of a call that only answers with its status.
 */
public class EmptyResponse {
}
