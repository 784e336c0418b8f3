CREATE TABLE records (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    customer_number TEXT NOT NULL,
    token TEXT,
    local_token TEXT,
    user_name TEXT
);
