package com.rallara.protocal.entry.ucenter;

import java.io.Serializable;

/**
 * A user, carried in ActionData.
 */
public class Member implements Serializable {

	private static final long serialVersionUID = 1L;
}
