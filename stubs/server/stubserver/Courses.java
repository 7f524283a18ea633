// The stub server's endpoints for the jobs of issue 7.
package stubserver;

class Courses {
    Courses(StubServer server) {
    }
}
