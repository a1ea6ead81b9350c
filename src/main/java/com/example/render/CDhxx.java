/*
 * Holds four int fields, among them a frame count and frame length.
 */
package com.example.render;

class CDhxx
{
	int m_Qsz;
	int m_Tzz;
	int m_frameCount;
	int m_frameMs;
	CDhxx(){}
}
