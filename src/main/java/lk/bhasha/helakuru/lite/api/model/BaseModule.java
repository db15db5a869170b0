/*
 * Empty Serializable base type that adds no fields or behaviour.
 */
package lk.bhasha.helakuru.lite.api.model;

import java.io.Serializable;

public class BaseModule implements Serializable {
}
