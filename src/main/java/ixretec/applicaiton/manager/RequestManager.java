/*
 * Declares an empty package-private class with no fields or methods.
 */
package ixretec.applicaiton.manager;

class RequestManager {

}
