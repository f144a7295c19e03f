/*
 * Serializable base result that server operations hand back to the UI. It carries a flag saying
 * whether to proceed, the single error to show first, a list of recoverable errors and the related
 * user. The result subclasses extend it with operation-specific fields.
 */
package io.bellavia.license.values.common;

import com.calneno.common.values.ErrorVO;

import java.io.Serializable;
import java.util.List;

/**
 * All server side ventures on methods attempt to return results as clear-text errors to the UI where possible. 
 */
public class ServerResultVO implements Serializable {

	private static final long serialVersionUID = -3928803885439889298L;
	
	private boolean continueForward;
	private ErrorVO highestPriorityError;
	private List<ErrorVO> recoverableErrors;
	private UserVO userVO;
	
	/**
	 * Sets the same values the field defaults already give. recoverableErrors and userVO stay
	 * null, so callers must null-check the list before iterating it.
	 */
	public ServerResultVO() {
		
		continueForward = false;
		highestPriorityError = null;
		
	}

	public UserVO getUserVO() {
		return userVO;
	}

	public void setUserVO(UserVO userVO) {
		this.userVO = userVO;
	}

	public List<ErrorVO> getRecoverableErrors() {
		return recoverableErrors;
	}

	public void setRecoverableErrors(List<ErrorVO> recoverableErrors) {
		this.recoverableErrors = recoverableErrors;
	}

	public boolean isContinueForward() {
		return continueForward;
	}

	public void setContinueForward(boolean continueForward) {
		this.continueForward = continueForward;
	}

	public ErrorVO getHighestPriorityError() {
		return highestPriorityError;
	}

	public void setHighestPriorityError(ErrorVO highestPriorityError) {
		this.highestPriorityError = highestPriorityError;
	}
	
}
