package com.dortavel.entity;

public class SquareTopicV2Entity {
	/**
	 *   "data": [
	 {
	 "TopicId": 1111,
	 "TopicName":"话题名称1111",
	 "TopicDesc": "话题描述1111"
	 },
	 {
	 "TopicId": 2222,
	 "TopicName":"话题名称2222",
	 "TopicDesc": "话题描述2222"
	 }
	 ],
	 *
	 */
	public int TopicId;

	/**
	 * Field names match the keys in the sample above; renaming a field breaks that match.
	 */
	public String TopicName;

	public String TopicDesc;
}
