/*
 * Declares an empty interface that has no constants or methods.
 */
package com.garvivel.kids.data.provider.schema;

public interface MediaContract {

}
