// Stand-in for OpenFeint's delegate: OpenFeint is a closed game and sign-in service that no registry serves.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
