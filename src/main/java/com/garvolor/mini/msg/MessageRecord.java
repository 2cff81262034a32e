/*
 * Holds one message: its id, title, body, read status, type code and url, plus a subtitle that the
 * constructor leaves null.
 */
package com.garvolor.mini.msg;

public class MessageRecord {
private String title,body;
public String status, url, type;

public String subtitle;
public String id;
	public MessageRecord(String id, String title, String body, String status, String type, String url){
		this.title = title;	
		this.body = body;
		this.status = status;
		this.id = id;
		this.url = url;
		this.type = type;
	}
	public String getStatus(){return status;}
	public String getTitle(){return title;}
	public String getBody(){return body;}
}
