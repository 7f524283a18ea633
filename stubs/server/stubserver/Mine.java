// The stub server's endpoints for the jobs of issue 9.
package stubserver;

class Mine {
    Mine(StubServer server) {
    }
}
