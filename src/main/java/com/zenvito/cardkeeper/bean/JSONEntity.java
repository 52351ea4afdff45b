/*
 * Empty deprecated subclass of NetResponse that adds no members; repository observers use it as
 * their response type.
 */
package com.zenvito.cardkeeper.bean;

@Deprecated
public class JSONEntity<Entity> extends com.net.rx.NetResponse<Entity>{
}
