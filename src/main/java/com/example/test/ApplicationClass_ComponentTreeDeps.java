/*
 * Empty package-private class with no members, so it carries no behavior of its own.
 */
package com.example.test;

class ApplicationClass_ComponentTreeDeps {
}
