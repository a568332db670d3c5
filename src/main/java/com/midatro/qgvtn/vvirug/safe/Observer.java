/*
 * Empty interface that declares no methods, so implementing it adds only the type.
 */
package com.midatro.qgvtn.vvirug.safe;

public interface Observer {

}
