CREATE TABLE faxes (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT NOT NULL,
    title TEXT,
    address TEXT NOT NULL
);
