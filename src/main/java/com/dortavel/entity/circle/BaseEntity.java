package com.dortavel.entity.circle;

/**
 * Base for response entities that carry Status and Message, such as QuestionDetailsEntity.
 */
public class BaseEntity {
	/**
	 * Status only 0 is normal
	 */
	public int Status;
	public String Message;
}
