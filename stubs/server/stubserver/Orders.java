// The stub server's endpoints for the jobs of issue 8.
package stubserver;

class Orders {
    Orders(StubServer server) {
    }
}
