// The stub server's endpoints for the jobs of issue 11.
package stubserver;

class Live {
    Live(StubServer server) {
    }
}
