// The stub server's endpoints for the jobs of issue 10.
package stubserver;

class OneToOne {
    OneToOne(StubServer server) {
    }
}
