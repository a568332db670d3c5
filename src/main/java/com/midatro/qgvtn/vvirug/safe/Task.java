/*
 * Abstract Runnable that adds no members; subclasses must implement run().
 */
package com.midatro.qgvtn.vvirug.safe;

public abstract class Task implements Runnable {

}
