/*
 * A topic id paired with its title, both public and unchecked.
 */
package com.dortavel.entity;

public class SquareTopicEntity {
	public int TopicId;
	public String Title;
}
